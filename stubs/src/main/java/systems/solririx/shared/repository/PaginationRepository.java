// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.repository;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * The repository every service reads through. The specification methods take a raw Specification,
 * so the chains built by QueryCase reach them whatever type they were inferred as.
 */
@NoRepositoryBean
@SuppressWarnings({"rawtypes", "unchecked"})
public interface PaginationRepository<T> extends JpaRepository<T, Long>, JpaSpecificationExecutor<T> {
    @Override
    Optional<T> findOne(Specification spec);

    @Override
    List<T> findAll(Specification spec);

    @Override
    Page<T> findAll(Specification spec, Pageable pageable);

    @Override
    long count(Specification spec);

    default Optional<T> findFirst(Specification spec) {
        return findAll(spec, PageRequest.of(0, 1)).stream().findFirst();
    }
}
